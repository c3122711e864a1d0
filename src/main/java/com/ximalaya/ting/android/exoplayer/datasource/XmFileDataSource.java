/*
 * Reads a local media file for ExoPlayer through a read-only RandomAccessFile, serving the leading
 * block of .x3m and .x2m files from a decrypted copy instead of the raw bytes. open() decrypts
 * that block when the file is long enough, seeks to the requested position and fixes how many
 * bytes may be read. read() then takes bytes from the decrypted copy or from the file, keeping the
 * file pointer in step with both, and close() releases the file. The BaseDataSource listener hooks
 * fire in order: transferInitializing, transferStarted, bytesTransferred on each read, and
 * transferEnded on close.
 */
package com.ximalaya.ting.android.exoplayer.datasource;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;

import androidx.annotation.Nullable;

import com.google.android.exoplayer2.C;
import com.google.android.exoplayer2.upstream.BaseDataSource;
import com.google.android.exoplayer2.upstream.DataSpec;
import com.google.android.exoplayer2.util.Assertions;
import com.google.android.exoplayer2.util.Util;
import com.ximalaya.ting.android.encryptservice.EncryptUtil;
import com.ximalaya.ting.android.player.MediadataCrytoUtil;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.RandomAccessFile;

import datasource.DataSourceException2;

/**
 * A {@link BaseDataSource} for reading from a local file.
 */
public final class XmFileDataSource extends BaseDataSource{

  /**
   * Thrown when IOException is encountered during local file read operation.
   */
  public static class FileDataSourceException extends IOException {

    public FileDataSourceException(IOException cause) {
      super(cause);
    }

    public FileDataSourceException(String message, IOException cause) {
      super(message, cause);
    }

  }

  @Nullable public Uri uri;
  @Nullable public RandomAccessFile file;
  /**
   * Plain-text copy of the header, or null when the file is not .x3m or .x2m or is shorter than
   * the header; read() consults it for any position inside the header.
   */
  public byte[] decryptedHeader;
  /**
   * Bytes still allowed by the open DataSpec; each successful read subtracts from it, and read()
   * reports end of input once it reaches zero.
   */
  public long bytesRemaining;
  public boolean opened;
  public long fileLength;
  /**
   * Needed only to decrypt .x3m headers; the no-argument constructor leaves it unset.
   */
  public Context context;

  public XmFileDataSource(Context context) {
    this();
    this.context = context;
  }

  /** Creates an instance. */
  public XmFileDataSource() {
    super(/* isNetwork= */ false);
  }

  public static RandomAccessFile openLocalFile(Uri uri) throws FileDataSourceException {
    try {
      // Opens in read-only mode; a Uri without a path fails the null check before any file access.
      return new RandomAccessFile(Assertions.checkNotNull(uri.getPath()), "r");
    } catch (FileNotFoundException e) {
      // When the file is missing and the Uri carries a query or fragment, the message points to
      // Uri.parse, because those parts were not part of the path that was opened.
      if (!TextUtils.isEmpty(uri.getQuery()) || !TextUtils.isEmpty(uri.getFragment())) {
        throw new FileDataSourceException(String.format("uri has query and/or fragment, which are not supported. Did you call Uri.parse() on a string containing '?' or '#'? Use Uri.fromFile(new File(path)) to avoid this. path=%s,query=%s,fragment=%s",uri.getPath(), uri.getQuery(), uri.getFragment()), e);
      }
      throw new FileDataSourceException(e);
    }
  }

  @Override
  public long open(DataSpec dataSpec) throws FileDataSourceException {
    try {
      Uri uri = dataSpec.uri;
      this.uri = uri;

      transferInitializing(dataSpec);
      file = openLocalFile(uri);
      fileLength = file.length();
      String path = uri.getPath();
      decryptedHeader = null;
      // Encrypted files carry an encrypted header that is decrypted up front
      if(fileLength >= MediadataCrytoUtil.ENCRYPT_DATA_LENGTH && (path.endsWith(".x3m") || path.endsWith(".x2m"))) {
        // Reading the header moves the file pointer past it; the seek below moves the pointer back
        // to the requested position.
        byte[] header = new byte[MediadataCrytoUtil.ENCRYPT_DATA_LENGTH];
        file.readFully(header);
        if(path.endsWith(".x3m")) {
          // .x3m headers go through EncryptUtil with the stored context, and .x2m headers go
          // through MediadataCrytoUtil.
          decryptedHeader = EncryptUtil.getInstance(context).processBytes(context, header);
        } else if(path.endsWith(".x2m")) {
          decryptedHeader = MediadataCrytoUtil.getInstance().decryptData(header);
        }
      }

      file.seek(dataSpec.position);
      // With no requested length, the rest of the file from the position is allowed: a 5000-byte
      // file opened at 1200 gives 3800.
      bytesRemaining = dataSpec.length == C.LENGTH_UNSET ? fileLength - dataSpec.position
              : dataSpec.length;
      // A position past the end makes the remainder negative, and an empty file is refused
      // outright.
      if(bytesRemaining < 0 || fileLength <= 0) {
        throw new DataSourceException2(("exception: fileLen: " + fileLength + ", bytesRemaining: " + bytesRemaining));
      }
    } catch (IOException e) {
      throw new FileDataSourceException(e);
    }

    // Set only after every step has succeeded, so close() fires transferEnded only for opens that
    // reached transferStarted.
    opened = true;
    transferStarted(dataSpec);

    return bytesRemaining;
  }

  @Override
  public int read(byte[] buffer, int offset, int readLength) throws FileDataSourceException {
    if (readLength == 0) {
      return 0;
    } else if (bytesRemaining == 0) {
      return C.RESULT_END_OF_INPUT;
    }
    int bytesRead;
    // The read offset is the current file pointer, which open() set to the requested position.
    long readPosition;
    try {
      readPosition = Util.castNonNull(file).getFilePointer();
    } catch (IOException e) {
      throw new FileDataSourceException(e);
    }
    // Serve the header from the decrypted copy and skip it in the file
    if(decryptedHeader != null && readPosition < MediadataCrytoUtil.ENCRYPT_DATA_LENGTH) {
      // A single read never crosses the end of the header. With header length H and the pointer at
      // H - 10, a request for 100 bytes returns only 10 bytes from the copy, and the next call
      // continues from the file.
      bytesRead = (int) Math.min(Math.min(MediadataCrytoUtil.ENCRYPT_DATA_LENGTH - readPosition, readLength), bytesRemaining);
      System.arraycopy(decryptedHeader, (int) readPosition, buffer, offset, bytesRead);
      try {
        // Advances the file pointer past the bytes served from the copy, so the next pointer
        // lookup gives the right position.
        file.skipBytes(bytesRead);
      } catch (IOException e) {
        throw new FileDataSourceException(e);
      }

    } else {
      try {
        bytesRead = Util.castNonNull(file).read(buffer, offset, (int) Math.min(bytesRemaining, readLength));
      } catch (IOException e) {
        throw new FileDataSourceException(e);
      }
    }
    // An end-of-file result of -1 from the file leaves bytesRemaining and the listeners untouched.
    if (bytesRead > 0) {
      bytesRemaining -= bytesRead;
      bytesTransferred(bytesRead);
    }

    return bytesRead;
  }

  @Override
  @Nullable
  public Uri getUri() {
    return uri;
  }

  @Override
  public void close() throws FileDataSourceException {
    uri = null;
    try {
      if (file != null) {
        file.close();
      }
    } catch (IOException e) {
      throw new FileDataSourceException(e);
    } finally {
      // Cleared in finally, so the instance is reset and transferEnded still fires even when
      // closing the file throws.
      file = null;
      if (opened) {
        opened = false;
        transferEnded();
      }
    }
  }
}
