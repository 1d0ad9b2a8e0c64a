// Stand-in for the maker's core library (not to be had): the base class of the parameter key constants.
package com.raltafen.clm.cnam.core;

public class CNAMParameters {
}
