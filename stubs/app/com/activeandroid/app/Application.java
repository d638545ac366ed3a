// Stand-in for ActiveAndroid's Application: an application class that configures the database.
package com.activeandroid.app;

import com.activeandroid.ActiveAndroid;

public class Application extends android.app.Application {

    /**
     * Only onCreate here; ActiveAndroid's Application also disposes the database in onTerminate.
     */
    @Override
    public void onCreate() {
        super.onCreate();
        ActiveAndroid.initialize(this);
    }
}
