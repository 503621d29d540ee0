/*
 * Has no fields, so the type alone carries the event's meaning.
 */
package com.quavavo.pztranslate.busevent;

public class BallConfigEvent {
}
