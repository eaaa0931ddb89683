/*
 * Declares a class in the view package with no members of its own.
 */
package com.solrivo.ontv.view;

public class RoundAngleImageView {



}
