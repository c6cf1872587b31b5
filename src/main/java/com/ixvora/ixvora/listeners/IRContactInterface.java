package com.ixvora.ixvora.listeners;

/**
 * Declares no methods, so it can serve only as a type marker.
 */
public interface IRContactInterface {
}
