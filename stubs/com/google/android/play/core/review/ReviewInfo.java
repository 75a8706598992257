// Stand-in for Play's in-app review, which cannot run here: the flow completes without showing anything.
package com.google.android.play.core.review;

public class ReviewInfo {
}
