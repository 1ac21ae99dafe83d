package com.norriria.bkmportal.request;

/**
 * @ClassName BaseRequest
 * @Description BaseRequest
 */
public class BaseRequest {
}
