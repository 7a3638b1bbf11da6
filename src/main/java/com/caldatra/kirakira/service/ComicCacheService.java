package com.caldatra.kirakira.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

public class ComicCacheService extends Service {
    public ComicCacheService() {
    }

    @Override
    public IBinder onBind(Intent intent) {
        // TODO: Return the communication channel to the service.
        throw new UnsupportedOperationException("Not yet implemented");
    }
}
