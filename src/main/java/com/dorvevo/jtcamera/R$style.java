/*
 * Style and theme identifiers, passed to setTheme or to dialog constructors that take a theme id;
 * Base_Theme_JTCamera and Theme_JTCamera are distinct entries.
 */
package com.dorvevo.jtcamera;

public final class R$style {

  private R$style() {}

  public static int AppTheme_Launcher = 2131951627;

  public static int Base_Theme_JTCamera = 2131951706;

  public static int FullDialogStyle = 2131951943;

  public static int LoadingDialogStyle = 2131951944;

  public static int Theme_JTCamera = 2131952213;

  public static int editor_tab = 2131952779;

  public static int editor_tabTextStyle = 2131952780;
}
