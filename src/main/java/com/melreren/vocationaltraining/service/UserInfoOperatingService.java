package com.melreren.vocationaltraining.service;

/**
 * 用户信息service
 * 
 */
public interface UserInfoOperatingService {
}
