package app.resources;

/** Hears what the banner ads do. */
public interface AdListener {
  void onShow();

  void onClick();

  void onClose();
}
