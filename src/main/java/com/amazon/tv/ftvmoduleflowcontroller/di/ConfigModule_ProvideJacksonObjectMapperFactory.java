/*
 * Supplies a Jackson ObjectMapper for Dagger, building a new mapper on every get() call.
 */
package com.amazon.tv.ftvmoduleflowcontroller.di;

import com.fasterxml.jackson.databind.ObjectMapper;
import dagger.internal.Preconditions;

import dagger.internal.Factory;

public final class ConfigModule_ProvideJacksonObjectMapperFactory implements Factory<ObjectMapper> {
  @Override
  public ObjectMapper get() {
    // With null arguments, Jackson uses its default JSON factory, serializer provider and
    // deserialization context.
    ObjectMapper mapper = new ObjectMapper(null, null, null);
    Preconditions.checkNotNullFromProvides(mapper);
    return mapper;
  }

  public static final class InstanceHolder {
    public static final ConfigModule_ProvideJacksonObjectMapperFactory INSTANCE = new ConfigModule_ProvideJacksonObjectMapperFactory();
  }
}
