package com.renbenix.sdk.net;

/**
 * Stand-in for the part of the renbenix pay SDK that the first commit lacks (no registry serves the SDK):
 * the base of the SDK's request makers; RequestManager queues each request under its maker.
 */
public class RequestBase {
}
