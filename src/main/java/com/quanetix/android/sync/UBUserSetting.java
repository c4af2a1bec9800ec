/*
 * Names the kinds of user setting; a constant's name is the text the settings store matches on.
 */
package com.quanetix.android.sync;

public class UBUserSetting {

  public enum UserSettingType {
    config
  }
}
