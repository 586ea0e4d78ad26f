/*
 * A single shared Observable that notifies its observers every 1000 ms from a java.util.Timer.
 * Observers therefore run on the timer's background thread, not the main thread.
 */
package com.jalrorel.downloader;

import java.util.Observable;
import java.util.Timer;
import java.util.TimerTask;

/*
        notifies its observers periodically so they can refresh items
 */
public class MyCourseUpdater extends Observable {

    public static final int UPDATE_INTERVAL = 1000;
    private Timer timer;

    private static MyCourseUpdater _instance = new MyCourseUpdater();

    private MyCourseUpdater()
    {

    }

    public static MyCourseUpdater getInstance(){
        return _instance;
    }


    /**
     * Cancelling any earlier timer first keeps repeated start calls from stacking timers. The
     * first tick fires immediately because the delay is 0.
     */
    public void start(){
        stop();
        timer = new Timer();
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                updated();
            }
        }, 0, UPDATE_INTERVAL);
    }

    /**
     * A cancelled Timer cannot be scheduled again, so start always creates a new one.
     */
    public void stop(){
        if (timer != null){
            timer.cancel();
        }
    }

    private void updated() {
        // Without setChanged, notifyObservers would not call any observer.
        setChanged();
        notifyObservers();
    }

}
