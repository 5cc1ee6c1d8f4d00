/*
 * Pairs a Minerva schema id with a group id, and Lombok generates the accessors, equality and the
 * two-argument constructor.
 */
package com.amazon.tv.oobe.metricsclient.minerva;

import lombok.AllArgsConstructor;
import lombok.Data;

@Data
@AllArgsConstructor
public class MinervaAttributes {
    public final String mSchemaId;
    public final String mGroupId;
}
