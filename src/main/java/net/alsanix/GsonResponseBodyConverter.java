package net.alsanix;

import com.google.gson.Gson;
import com.google.gson.TypeAdapter;

import okhttp3.ResponseBody;

import v3.d_2;

/**
 * Holds the Gson instance and the adapter the factory resolved for T.
 */
public final class GsonResponseBodyConverter<T> implements d_2<ResponseBody, T> {
  public final Gson gson;
  public final TypeAdapter<T> adapter;

  public GsonResponseBodyConverter(Gson gson, TypeAdapter<T> adapter) {
    this.gson = gson;
    this.adapter = adapter;
  }

}
