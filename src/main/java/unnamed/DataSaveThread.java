/*
 * Background writer for a file download task. The task queues byte chunks in pendingChunks and
 * guards the queue with its lock; this thread waits on that lock, drains the queue through
 * writeChunk and exits once the task is marked finished. A failed write marks the task finished
 * and reports a download error.
 */
package unnamed;

import java.io.IOException;

final class DataSaveThread extends Thread {
   final FileDownloadTask owner;

   public DataSaveThread(FileDownloadTask owner) {
      super("SaveThread");
      this.owner = owner;
   }

   @Override
   public final void run() {
      while(true) {
         // The flag is checked only between waits, so after setting it the lock must be notified,
         // or the thread stays blocked in wait.
         if(this.owner.finished) {
            return;
         }

         synchronized(this.owner.lock) {
            try {
               // waits for a notify only while no chunk is queued
               if(this.owner.pendingChunks.isEmpty()) {
                  this.owner.lock.wait();
               }
            } catch (InterruptedException e) {
               e.printStackTrace();
            }
         }

         // write out every queued chunk after each wake-up
         while(this.owner.pendingChunks.size() > 0) {
            synchronized(this.owner.lock) {
               byte[] chunk = (byte[])this.owner.pendingChunks.poll();
               // Null or empty chunks are dropped without being written.
               if(chunk != null && chunk.length != 0) {
                  try {
                     this.owner.writeChunk(chunk);
                  } catch (IOException e) {
                     e.printStackTrace();
                     FileDownloadTask.markFinished(this.owner);
                     FileDownloadTask.notifyDownloadError(this.owner);
                     // The break only leaves the drain loop; the outer loop then sees finished set
                     // and returns.
                     break;
                  }

                  if(this.owner.finished) {
                     return;
                  }
               }
            }
         }
      }
   }
}
