package com.zaldefen.ulifeplus.views.timeline.model;

/**
 * A request for the cloud recordings of one stretch of the time line.
 */
public class CloudVideoQuery {
}
