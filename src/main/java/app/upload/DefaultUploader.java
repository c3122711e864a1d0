/*
 * Concrete uploader that adds nothing to Uploader and inherits all of its behaviour.
 */
package app.upload;

public class DefaultUploader extends Uploader {
}
