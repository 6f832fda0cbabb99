package com.alibaba.sdk.android.oss.model;

/**
 * Stand-in for the outside object storage client's upload result.
 */
public class PutObjectResult {
}
