// Stand-in for the platform SDK's raw response handle passed with each received message.
package com.gos.platform.api.response;

public class BaseResponse {
}
