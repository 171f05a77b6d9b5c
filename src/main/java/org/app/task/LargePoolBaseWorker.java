package org.app.task;

import java.util.concurrent.Callable;

/**
 * An abstract base class for the worker implementation.
 */
@SuppressWarnings({"unchecked"})
abstract class LargePoolBaseWorker implements Callable
{
    // Written by execute() just before submission and read by call() on a pool thread.
    Object[] params;
}
