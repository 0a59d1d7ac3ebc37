package com.alriria.adcontrol;

/**
 * Kind of ad a controller is asked to load. The controllers decide from their own settings, so no
 * kind is named yet.
 */
public enum AdType
{
}
