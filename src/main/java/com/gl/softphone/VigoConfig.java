package com.gl.softphone;

/**
 * Video settings of the call engine; the app passes none.
 */
public class VigoConfig {
}
