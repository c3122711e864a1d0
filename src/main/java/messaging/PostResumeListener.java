/*
 * Callback with one hook, onPostResume, for implementers to react to.
 */
package messaging;

public interface PostResumeListener {
  void onPostResume();
}
