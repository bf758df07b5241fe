/*
 * Empty marker interface that declares no methods and only tags a type.
 */
package com.selsator.pangker.ui;

interface ContentMarker
{
}
