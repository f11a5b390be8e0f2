/*
 * Repeating task that restarts Google location, then reposts itself on the service handler after
 * pollInterval.
 */
package com.lorrivex.mylocation.service;

class GoogleTicker implements Runnable {
	
	final TracePointsServiceGoogle service;
	
	GoogleTicker(TracePointsServiceGoogle service) {
		this.service = service;
	}

	@Override
	public void run() {
		service.restartLocation();
		service.handler.postDelayed(this, service.pollInterval);
	}
}
