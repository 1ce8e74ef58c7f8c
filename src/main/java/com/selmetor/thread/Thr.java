/*
 * Base class for polling worker threads. The constructor writes a start stamp into a static field
 * that every subclass shares and keeps a copy in the instance. isThrAlive compares the two, and
 * stop_thr clears the shared stamp and interrupts, so subclasses loop while isThrAlive holds and
 * pause with sleep_thr.
 */
package com.selmetor.thread;

import com.selmetor.util.LogDebug;

/**
 * <p>Title: Система электронного банкинга и документооборота</p>
 * <p>Description: Процесс - базовый класс</p>
 */

public abstract class Thr extends Thread {

  /**
   * Shared by all Thr instances. Constructing a new Thr in a later millisecond, or calling
   * stop_thr on any instance, makes isThrAlive false for every earlier instance.
   */
  protected static long starttime1;
  private long starttime2;
  protected LogDebug logdebug;
  protected int cnt = 0;

//---------------------------------------------------------------------------------
//    CONSTRUCTOR
//---------------------------------------------------------------------------------
  /**
   * Создает процесс
   */
  public Thr() {
    starttime1 = System.currentTimeMillis();
    starttime2 = starttime1;
    logdebug = new LogDebug(this, true);
  }


//---------------------------------------------------------------------------------
//    BASE
//---------------------------------------------------------------------------------
  protected boolean isThrAlive() {
    return starttime1 == starttime2;
  }

  protected void sleep_thr(long timeout) {
    try {
      sleep(timeout);
    } catch (InterruptedException e) {
      // The interrupt is only logged. The pause ends early and the caller's loop test decides
      // whether to stop.
      logdebug.write("=> INTERRUPT!", false);
    }
  }

//---------------------------------------------------------------------------------
//    STOP THREAD
//---------------------------------------------------------------------------------
  /**
   * Останавливает процеес
   */
  public void stop_thr() {
    starttime1 = 0;
    interrupt();
  }


}
