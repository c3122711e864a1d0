// Stands in for the Flutter embedding's PlatformViewsController (not served by any registry). No
// platform views are embedded here.
package io.flutter.plugin.platform;

public class PlatformViewsController {
}
