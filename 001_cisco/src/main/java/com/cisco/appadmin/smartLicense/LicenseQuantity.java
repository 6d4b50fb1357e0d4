/*
 * Holds one feature name with its current and maximum quantity; Lombok generates the getters,
 * toString, builder and all-argument constructor.
 */
package com.cisco.appadmin.smartLicense;

import lombok.AllArgsConstructor;
import lombok.Getter;
import lombok.ToString;
import lombok.experimental.SuperBuilder;

@Getter
@ToString
@SuperBuilder
@AllArgsConstructor
public class LicenseQuantity {
String featureName;
int currentVal;
int maxVal; 

}
