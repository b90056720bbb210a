package ael.readerview.EPUBreader.Fixed_Layout.booktextsearch;

import ael.readerview.EPUBreader.Normal_Layout.booktextsearch.SearchNodeData;

/**
 * One search hit in a fixed-layout book: the reflowable reader's search hit, whose chapter index is
 * here the zero-based page index it was found on.
 */
public class FXL_SearchNodeData extends SearchNodeData
{
}
