// Stand-in for the push SDK's message type; the push stand-in sends no messages of this kind.
package com.igexin.sdk.message;

public class GTTransmitMessage {
}
