package com.obreno.library.eventbus;

/**
 * Posted on EventBus after data from the cloud or the sync server has been written locally, so
 * the lists reload.
 */
public class SyncAndPulledEvent {
}
