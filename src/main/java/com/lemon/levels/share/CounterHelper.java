package com.lemon.levels.share;

/**
 * Counter helper
 */
public class CounterHelper {

  /**
   * @return true if the counter reached zero
   */
  public static boolean isCounterEmpty() {
    // An unstored counter reads as 5, so this stays false until decrementCounter has run five
    // times.
    return GamePrefs.getCounter(5) == 0;
  }

  public static void resetCounter() {
    // -1 is neither zero nor positive. decrementCounter leaves it alone, and isCounterEmpty stays
    // false until the counter is set to 3 or 5.
    GamePrefs.setCounter(-1);
  }

  /**
   * Decrements the counter if it is positive
   */
  public static void decrementCounter() {
    int counter = GamePrefs.getCounter(5);
    if (counter > 0) {
      counter--;
      GamePrefs.setCounter(counter);
    }
  }

  public static void setCounterToThree() {
    GamePrefs.setCounter(3);
  }

  public static void setCounterToFive() {
    GamePrefs.setCounter(5);
  }
}
