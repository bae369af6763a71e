package com.ms.engage.model2;

public class MessageFetchRequest {
}
