/*
 * The update POST body, carrying one version code.
 */
package com.gm.callshow.symphony.model

class UpdateRequest(val versionCode: Int)
