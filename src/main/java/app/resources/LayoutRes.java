package app.resources;

import net.uuapps.play.doudizhu.R;

/** Layouts the ad classes inflate. */
public final class LayoutRes {
  public static final int dlg_dislike_custom = R.layout.dlg_dislike_custom;
}
