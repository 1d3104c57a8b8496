// Stand-in for the update SDK's update description; the app receives it and reads nothing from it.
package com.umeng.update;

public class UpdateResponse {
}
