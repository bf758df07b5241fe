package com.selsator.pangker.ui.token;

public class TokenListener {
}
