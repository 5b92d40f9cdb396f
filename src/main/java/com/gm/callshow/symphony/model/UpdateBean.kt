/*
 * The data in the update POST's answer: a version name and code, a download URL and notes.
 */
package com.gm.callshow.symphony.model

class UpdateBean(val versionName: String?, val versionCode: Int, val downloadUrl: String?, val notes: String?)
