package com.tellalia.tv

/**
 * File-level, so it outlives any single activity instance in this process.
 */
private var resumedThisProcess = false
