package project.awsms.adapters;
