// Stand-in for the BotKit SDK's message content: the base type of a chat message's body (text, menu, image, ...).
package com.sytatia.botlib;

public class MessageContent {
}
