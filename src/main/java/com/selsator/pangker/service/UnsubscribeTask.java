package com.selsator.pangker.service;

final class UnsubscribeTask {
}
