// Stands in for the marker interface of the MobTech tools library (not served by Maven Central):
// classes that implement it keep their public members through the vendor's shrinker rules.
package com.mob.tools.proguard;

public interface PublicMemberKeeper {
}
