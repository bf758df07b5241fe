package com.selsator.pangker.adapter;

public class RecommendUserAdapter {
}
