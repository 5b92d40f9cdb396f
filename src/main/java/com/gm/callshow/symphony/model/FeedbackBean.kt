/*
 * The JSON body that the feedback POST sends: the text and a contact.
 */
package com.gm.callshow.symphony.model

class FeedbackBean(val content: String, val contact: String)
