package com.caldatra.kirakira.context;

import android.os.Bundle;

import com.caldatra.kirakira.volley.RequestCallback;

public class ComicApi extends BaseApi{
	/**
	 * 默认
	 * @param params
	 * @param callback
	 */
	public void getComicList(Bundle params, RequestCallback callback){
		super.requestWithBundle(API_URL, "", params, callback);
	}
	/**
	 * 详情
	 * @param params
	 * @param callback
	 */
	public void getComicDetail(Bundle params, RequestCallback callback){
		super.requestWithBundle(API_URL, "", params, callback);
	}
	/**
	 * 章节列表
	 * @param params
	 * @param callback
	 */
	public void getChapterList(Bundle params, RequestCallback callback){
		super.requestWithBundle(API_URL, "", params, callback);
	}
	/**
	 * 章节详情
	 * @param params
	 * @param callback
	 */
	public void getChapterDetail(Bundle params, RequestCallback callback){
		super.requestWithBundle(API_URL, "", params, callback);
	}
	/**
	 * 获得标签
	 * @param params
	 * @param callback
	 */
	public void getComicTags(Bundle params, RequestCallback callback){
		super.requestWithBundle(API_URL, "", params, callback);
	}
	/**
	 * 漫画分类
	 * @param params
	 * @param callback
	 */
	public void getComicRank(Bundle params, RequestCallback callback){
		super.requestWithBundle(API_URL, "", params, callback);
	}
	/**
	 * 搜索
	 * @param params
	 * @param callback
	 */
	public void getComicSearch(Bundle params, RequestCallback callback){
		super.requestWithBundle(API_URL, "", params, callback);
	}
	/**
	 * 更新列表
	 * @param params
	 * @param callback
	 */
	public void getComicUpdate(Bundle params, RequestCallback callback){
		super.requestWithBundle(API_URL, "", params, callback);
	}
	/**
	 * 获得/增加收藏列表
	 * @param params
	 * @param callback
	 */
	public void getComicFavorite(Bundle params, RequestCallback callback){
		super.requestWithBundle(API_URL, "", params, callback);
	}
	/**
	 * 获得/增加历史记录
	 * @param params
	 * @param callback
	 */
	public void getComicHistory(Bundle params, RequestCallback callback){
		super.requestWithBundle(API_URL, "", params, callback);
	}
	/**
	 * 获得/发表评论
	 * @param params
	 * @param callback
	 */
	public void getComicComment(Bundle params, RequestCallback callback){
		super.requestWithBundle(API_URL, "", params, callback);
	}
}
