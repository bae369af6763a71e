package com.ms.engage.model;

public class FileTransferRequest {
}
