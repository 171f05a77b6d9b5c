/*
 * Downloads a URL to a local file and resumes from the bytes already on disk. onPrepare opens the
 * file for appending and sends a Range header when the file exists; onResponse truncates it
 * instead on a 200 reply. onResponse then reads the body in chunks, reports progress at most once
 * per interval, and queues each chunk under lock for a DataSaveThread started with this task.
 * writeChunk appends a chunk, and once the written count equals the response length it closes the
 * file, sets finished and tells the listener. The stream, queue and counters are shared between
 * the reading thread and the writer.
 */
package unnamed;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.concurrent.ConcurrentLinkedQueue;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;

public final class FileDownloadTask extends DownloadTask
{
  private FileOutputStream outputStream;
  private int bytesRead;
  private int contentLength;
  private long lastProgressTime = 0L;
  /**
   * Chunks handed from the reading loop to the writer; each add happens while holding lock.
   */
  ConcurrentLinkedQueue pendingChunks = new ConcurrentLinkedQueue();
  String filePath;
  boolean finished = false;
  private int writtenBytes;
  Object lock = new Object();
  private long progressIntervalMs = 500L;

  /**
   * Sets finished and always returns true.
   */
  static boolean markFinished(FileDownloadTask task)
  {
    task.finished = true;
    return true;
  }

  static void notifyDownloadError(FileDownloadTask task)
  {
    if (task.listener != null)
      task.listener.onDownloadError(task.getUrl(), 0, task.filePath);
  }

  @Override
  public final void setRequest(String url, byte[] body)
  {
    super.setRequest(url, body);
  }

  /**
   * The path is derived from the URL once and cached; synchronized on this task so concurrent
   * first calls compute it only once.
   */
  private synchronized String getFilePath()
  {
    if (this.filePath == null)
      this.filePath = FileUtils.getDownloadPath(getUrl());
    return this.filePath;
  }

  @Override
  protected final void onPrepare()
  {
    super.onPrepare();
    if (this.outputStream == null)
    {
      File file = new File(getFilePath());
      // resume a partial download by appending to the existing file
      if (file.exists())
      {
        // For example, a 1200-byte partial file gives bytes=1200-, which asks the server for the
        // remaining bytes.
        String range = "bytes=" + file.length() + "-";
        addHeader("Range", range);
      }
      try
      {
        // Append mode lets a range reply continue the partial file; if opening fails, the stream
        // stays null and writeChunk tries to open it again.
        this.outputStream = new FileOutputStream(file, true);
      }
      catch (FileNotFoundException e)
      {
        e.printStackTrace();
      }
    }
  }

  @Override
  protected final void onResponse(HttpResponse response)
  {
    try
    {
      HttpEntity entity = response.getEntity();
      // a full response replaces any partial data already on disk
      if (response.getStatusLine().getStatusCode() == HttpStatus.SC_OK)
      {
        if (this.outputStream != null)
          this.outputStream.close();
        this.outputStream = new FileOutputStream(new File(getFilePath()), false);
      }
      byte[] buffer = new byte[4096];
      // An unknown length of -1 means the loop below never runs, since 0 < -1 is false.
      this.contentLength = ((int)entity.getContentLength());
      this.bytesRead = 0;
      new DataSaveThread(this).start();
      InputStream content = entity.getContent();
      ByteArrayOutputStream chunkStream = new ByteArrayOutputStream();
      while (this.bytesRead < this.contentLength)
      {
        int read = content.read(buffer);
        chunkStream.write(buffer, 0, read);
        this.bytesRead = (read + this.bytesRead);
        byte[] chunk = chunkStream.toByteArray();
        long now = System.currentTimeMillis();
        long elapsed = now - this.lastProgressTime;
        long interval = this.progressIntervalMs;
        // With the 500 ms interval, reads that arrive within half a second of the last report
        // produce no progress update.
        if (elapsed > interval)
        {
          int downloaded = this.bytesRead;
          int total = this.contentLength;
          if (this.listener != null)
          {
            String url = getUrl();
            this.listener.onProgressUpdate(url, downloaded, total);
          }
          this.lastProgressTime = now;
        }
        // hand the chunk to the writer thread
        synchronized (this.lock)
        {
          this.pendingChunks.add(chunk);
          // Wakes one thread waiting on lock so the queued chunk can be taken.
          this.lock.notify();
        }
        // The reset keeps each queued chunk limited to the bytes of a single read.
        chunkStream.reset();
        if (isCancelled())
          return;
      }
      chunkStream.close();
      content.close();
    }
    catch (Throwable thrown)
    {
      throw rethrow(thrown);
    }
  }

  protected final void writeChunk(byte[] chunk)
    throws IOException
  {
    // This counts bytes written by this task and is compared with the current response's length,
    // not with the full file size.
    this.writtenBytes += chunk.length;
    if (this.outputStream == null)
    {
      File file = new File(getFilePath());
      this.outputStream = new FileOutputStream(file, true);
    }
    this.outputStream.write(chunk);
    this.outputStream.flush();
    if (this.writtenBytes == this.contentLength)
    {
      if (this.outputStream != null)
      {
        this.outputStream.close();
        this.outputStream = null;
      }
      this.finished = true;
      if (this.listener != null)
      {
        String url = getUrl();
        this.listener.onDownloadFinish(url, this.filePath);
      }
    }
  }

  @Override
  protected final void onFailure()
  {
    if (this.listener != null)
    {
      String url = getUrl();
      // Error code 0, with the target path.
      this.listener.onDownloadError(url, 0, getFilePath());
    }
  }

  // Rethrows a checked exception without declaring it.
  @SuppressWarnings("unchecked")
  private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T
  {
    // Generic erasure makes the cast unchecked, so thrown propagates as its own type; the
    // RuntimeException return type lets callers write throw rethrow(...).
    throw (T) thrown;
  }
}
