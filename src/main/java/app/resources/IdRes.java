package app.resources;

import net.uuapps.play.doudizhu.R;

/** View ids the ad classes look up. */
public final class IdRes {
  public static final int lv_dislike_custom = R.id.lv_dislike_custom;
}
