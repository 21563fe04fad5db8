/*
 * Final SchemaRegistryBase subclass adding no members, keeping base behaviour only.
 */
package app.schema;

public final class FallbackSchemaRegistry extends SchemaRegistryBase {

}
