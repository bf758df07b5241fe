/*
 * Stand-in for the Baidu location SDK's constants interface (the SDK is not served); the classes
 * that implement it read no constant of it.
 */
package com.baidu.location;

interface LocationConstants {
}
